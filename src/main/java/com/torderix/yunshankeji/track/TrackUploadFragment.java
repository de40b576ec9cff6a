/*
 * Empty support-library fragment that adds no views or behavior of its own.
 */
package com.torderix.yunshankeji.track;

import android.support.v4.app.Fragment;

public class TrackUploadFragment extends Fragment {

}
