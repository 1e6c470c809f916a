/*
 * Binds the views of ChooseAddressActivity and connects their clicks to the activity's handlers.
 * inject looks up each required view in source by id, casts it into the matching activity field,
 * and attaches listeners. Those listeners forward to the activity's package-private methods for
 * clearing the text, deleting all history, going back and picking a search result. reset only
 * nulls the fields, so inject must run again before those fields are used.
 */
package com.priridex.app.ui.activity.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.R;

public class ChooseAddressActivity$$ViewInjector {
	/**
	 * findRequiredView throws when an id is not found in source, and the description string is
	 * used in that error message. A missing id therefore stops injection at that point.
	 */
	public static void inject(ButterKnife.Finder finder , final ChooseAddressActivity activity, Object source) {
		activity.middleText = (TextView) finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleText'");
		activity.editText = (EditText) finder.findRequiredView(source, R.id.address_editText, "field 'mEditText'");

		View view;
		// A single lookup serves both the field and its listener, which is why the local view is
		// reused for each such pair.
		view = finder.findRequiredView(source, R.id.address_cleanBtn, "field 'mCleanBtn' and method 'clickCleanBtn'");
		activity.cleanBtn = (ImageButton)view;
		// DebouncingOnClickListener drops rapid repeat clicks, and its handler is doClick().
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				activity.clickCleanBtn();
			}
		});

		view = finder.findRequiredView(source, R.id.address_listView, "field 'mListView' and method 'onItemClick'");
		activity.listView = (ListView)view;
		((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(
					AdapterView<?> parent,
					View itemView,
					int position,
					long id
			) {
				activity.selectPoi(position);
			}
		});

		activity.promptText = (TextView)finder.findRequiredView(source, R.id.address_prompt, "field 'mPromptText'");
		activity.searchHistoryLl =(LinearLayout) finder.findRequiredView(source,R.id.search_history_ll,"field 'searchHistoryLl'");
		activity.searchLv =(ListView) finder.findRequiredView(source,R.id.search_lv,"field 'searchLv'");
		view = finder.findRequiredView(source,R.id.del_all_history,"field 'delAllHistory' and method 'clickDelBtn'");
		activity.delAllHistory =(RelativeLayout) view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				activity.clickDelBtn();
			}
		});
		activity.searchResultsLl =(LinearLayout) finder.findRequiredView(source,R.id.search_results_ll,"field 'searchResultsLl'");

		// The back button is not stored in a field and only gets a listener, so reset has nothing
		// to clear for it.
		finder.findRequiredView(source, R.id.left_btn, "method 'finishThis'").setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				activity.finishThis();
			}
		});
	}

	/**
	 * Nulls each field that inject assigned. The listeners stay attached to the views.
	 */
	public static void reset(ChooseAddressActivity target) {
		target.middleText = null;
		target.editText = null;
		target.cleanBtn = null;
		target.listView = null;
		target.promptText = null;
		target.searchHistoryLl = null;
		target.searchLv = null;
		target.delAllHistory =null;
		target.searchResultsLl = null;
	}
}
