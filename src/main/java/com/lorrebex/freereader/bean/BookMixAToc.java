/*
 * Response bean nesting the chapter list under mixToc; each Serializable chapter holds a name, a
 * url and an md5 string.
 */
package com.lorrebex.freereader.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Chapter list of a book source
 */
public class BookMixAToc {
    public mixToc mixToc;

    public static class mixToc {
        public List<Chapters> chapters;

        public static class Chapters implements Serializable {
            public String name;
            public String url;
            public String md5;
        }
    }
}
