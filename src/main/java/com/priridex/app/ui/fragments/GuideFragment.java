/*
 * Shows one page of a four-page guide. newInstance stores the page index in the fragment
 * arguments, onCreate reads it back, and setupViews picks the image and decides whether the start
 * button appears. Only the last page, index 3, shows the button. Pressing it clears the stored
 * first-open flag, sets result code 100 on the host activity and finishes that activity.
 */
package com.priridex.app.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.priridex.app.R;
import com.priridex.app.util.SharePreferenceUtil;

/**
 * Shows one guide page, chosen by the position passed to newInstance.
 */
public final class GuideFragment extends Fragment {

    private static final String ARG_POSITION = "position";

    /**
     * Restored from the arguments Bundle in onCreate, so an instance the system recreates
     * with the no-arg constructor keeps its page.
     */
    private int position;

    /**
     * create the instance for GuideFragment.
     */
    public static GuideFragment newInstance(int position) {
        GuideFragment guideFragment = new GuideFragment();
        // Also set directly so that onCreate can use it as the fallback when the argument is
        // missing.
        guideFragment.position = position;
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        guideFragment.setArguments(args);
        return guideFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field value is the default, so a missing key keeps what newInstance set,
            // or 0 on an instance the system recreated.
            position = getArguments().getInt(ARG_POSITION, position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_guide, container, false);
        setupViews(rootView);

        return rootView;
    }

    private void setupViews(View rootView) {
        ImageView imageView = (ImageView) rootView.findViewById(R.id.guide_img_id);
        Button use = (Button) rootView.findViewById(R.id.begin_to_use);
        // Indices outside 0 to 3 fall to default and leave the image and the button as the layout
        // defines them.
        switch (position) {
        case 0:
            imageView.setImageResource(R.drawable.welcome);
            use.setVisibility(View.GONE);
            break;
        case 1:
            imageView.setImageResource(R.drawable.guide2);
            use.setVisibility(View.GONE);
            break;
        case 2:
            imageView.setImageResource(R.drawable.guide3);
            use.setVisibility(View.GONE);
            break;
        case 3:
            imageView.setImageResource(R.drawable.guide4);
            use.setVisibility(View.VISIBLE);
            use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores false under first_open_key, then returns result code 100 to an
                    // activity that started this one for a result, and closes it.
                    SharePreferenceUtil.getInstance()
                        .setBooleanValue(getActivity().getApplicationContext(), "first_open_key", false);
                    getActivity().setResult(100);
                    getActivity().finish();
                }
            });
            break;
        default:
            break;
        }
    }

}
