package com.instabug.library.model;

import java.io.File;

/**
 * Stands in for the Instabug SDK's AssetEntity: a remote asset and the local file it is kept in.
 */
public class AssetEntity {
    private final String url;
    private final File file;

    public AssetEntity(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }
}
