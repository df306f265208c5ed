/*
 * Empty abstract Fragment layer beneath BaseFragment; it declares no members.
 */
package com.fenrebex.stair.base;

import androidx.fragment.app.Fragment;

public abstract class BaseRequestF extends Fragment {
}
