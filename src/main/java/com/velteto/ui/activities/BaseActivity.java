package com.velteto.ui.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Adds no members of its own; subclasses get everything from AppCompatActivity.
 */
public class BaseActivity extends AppCompatActivity {
    public static final int $stable = 8;
}
