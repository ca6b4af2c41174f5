package com.velteto.ui.activities;

import androidx.appcompat.app.d_2;

/**
 * Adds no members of its own; subclasses get everything from d_2.
 */
public class BaseActivity extends d_2 {
    public static final int $stable = 8;
}
