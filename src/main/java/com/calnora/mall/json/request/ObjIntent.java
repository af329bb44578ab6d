package com.calnora.mall.json.request;

import java.util.List;

/**
 * Wraps a public list of SelfQuestion entries so the list travels as one object.
 */
public class ObjIntent {
    public List<SelfQuestion> list;
}
