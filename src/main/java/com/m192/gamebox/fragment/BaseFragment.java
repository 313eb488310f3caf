/*
 * Fields shared by fragments: a Context and the root view, which subclasses such as GameFragment
 * assign in onCreateView.
 */
package com.m192.gamebox.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {

    protected Context context;

    protected View fragment_view;
}
