/*
 * Stand-in of the AIR runtime's Java API (com.adobe.fre), which cannot be had here: the
 * interface of an extension's initializer class, which the runtime loads by name from
 * extension.xml.
 */
package com.adobe.fre;

public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
