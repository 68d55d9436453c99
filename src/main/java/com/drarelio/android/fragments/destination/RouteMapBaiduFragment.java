/*
 * An empty fragment with only the default Fragment behaviour.
 */
package com.drarelio.android.fragments.destination;

import androidx.fragment.app.Fragment;

public class RouteMapBaiduFragment extends Fragment {
}
