// Stand-in for com.foamtrace.photopicker.SelectModel (foamtrace PhotoPicker): single or multiple pick.
package com.foamtrace.photopicker;

public enum SelectModel {SINGLE, MULTI}
