// Stand-in for TakePhoto's CropOptions: crop settings (this replacement does not crop; the pick runs uncropped).
package com.jph.takephoto.model;

import java.io.Serializable;

/**
 * Empty here, whereas TakePhoto's CropOptions holds aspect ratio and output size settings and has
 * a Builder.
 */
public class CropOptions implements Serializable {
}
