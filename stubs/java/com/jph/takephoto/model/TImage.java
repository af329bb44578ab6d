// Stand-in for TakePhoto's TImage (the project's modified copy): one picked picture, or one already on the server.
package com.jph.takephoto.model;

import java.io.Serializable;

public class TImage implements Serializable {
    public enum FromType {
        CAMERA, OTHER
    }

    private String originalPath;
    private String compressPath;
    private FromType fromType;
    // Project additions: pictures already on the server, and the edit state of a tile.
    private String simple_path;
    private String netNetUrl;
    private boolean netWork;
    private boolean edit;

    private TImage(String path, FromType fromType) {
        this.originalPath = path;
        this.fromType = fromType;
    }

    /** A picture at url; netWork marks one already on the server (its url is also the network link). */
    public TImage(String url, boolean netWork) {
        this.simple_path = url;
        this.netWork = netWork;
        this.netNetUrl = netWork ? url : null;
        this.fromType = FromType.OTHER;
    }

    public static TImage of(String path, FromType fromType) {
        return new TImage(path, fromType);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public FromType getFromType() {
        return fromType;
    }

    public String getSimple_path() {
        return simple_path;
    }

    public String getNetNetUrl() {
        return netNetUrl;
    }

    public boolean isNetWork() {
        return netWork;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
