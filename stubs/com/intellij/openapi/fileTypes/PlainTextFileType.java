/* Stand-in of the IntelliJ Platform (the host IDE): the file type of plain text. */
package com.intellij.openapi.fileTypes;

public final class PlainTextFileType implements FileType {
    public static final PlainTextFileType INSTANCE = new PlainTextFileType();

    private PlainTextFileType() {
    }

    @Override
    public String getDefaultExtension() {
        return "txt";
    }
}
