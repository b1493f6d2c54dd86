package com.mivorio.dev518376.app530762;

/**
 * Called with the index of the photo the user picked.
 */
public interface OnIndexChangedListener {
    void onIndexChanged(int index);
}
