/*
 * Translation contract with type code 8. Every call returns nothing and carries an int id to tell
 * requests apart.
 */
package com.zenrezo.sdkbox;

public interface IGoogleTranslation {
    public static final int PLUGIN_TYPE = 8;
    public void getSupportedLanguages(int id,String target);
    public void detectLanguage(int id,String text);
    public void translate(int id,String text,String src,String target);
}
