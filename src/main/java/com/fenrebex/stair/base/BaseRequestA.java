/*
 * Empty AppCompatActivity layer that BaseActivity extends; it adds no behaviour.
 */
package com.fenrebex.stair.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseRequestA extends AppCompatActivity {
}
