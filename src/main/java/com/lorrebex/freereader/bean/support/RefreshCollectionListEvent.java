/*
 * Empty class with no fields; only its type carries meaning.
 */
package com.lorrebex.freereader.bean.support;

public class RefreshCollectionListEvent {
}
