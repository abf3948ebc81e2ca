/*
 * Dagger component whose inject() fills MainActivity's injected fields from the bindings that
 * AppComponent exposes.
 */
package com.lorrebex.freereader.component;

import com.lorrebex.freereader.MainActivity;

import dagger.Component;

@Component(dependencies = AppComponent.class)
public interface MainComponent {

    MainActivity inject(MainActivity activity);
}
