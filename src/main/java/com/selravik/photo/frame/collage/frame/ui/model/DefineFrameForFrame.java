package com.selravik.photo.frame.collage.frame.ui.model;

import java.io.Serializable;

/** Frames start..end (1-based, inclusive) of a category lay their cells out as grid style result. */
public class DefineFrameForFrame implements Serializable {

    public int start;
    public int end;
    public int result;
}
