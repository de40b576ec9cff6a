/*
 * Empty support fragment; it inherits everything from Fragment unchanged.
 */
package com.torderix.yunshankeji.ui.Experience;

import android.support.v4.app.Fragment;

public class ExperienceFragment extends Fragment {

}
