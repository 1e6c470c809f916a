/*
 * Checks under Robolectric that a CommonAdapter subclass sees rows added to the caller's list
 * after construction. It also checks that a row view passed back as convertView is returned as the
 * same view and rebound through convert for its new position.
 */
package com.priridex.common.adpter.abslistview;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonAdapterTest {

    @Test
    public void rowsAppendedToTheCallersListShowInOrder() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> rows = new ArrayList<String>();
        CommonAdapter<String> adapter = new CommonAdapter<String>(app, android.R.layout.simple_list_item_1, rows) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                holder.setText(android.R.id.text1, position + ":" + item);
            }
        };
        rows.add("a");
        rows.add("b");
        FrameLayout parent = new FrameLayout(app);
        View first = adapter.getView(0, null, parent);
        // Passing the view built for position 0 as convertView for position 1 must return that
        // same view, with its text rebound to position 1 and item "b", giving "1:b".
        View reused = adapter.getView(1, first, parent);

        assertEquals(2, adapter.getCount());
        assertEquals(first, reused);
        assertEquals("1:b", ((TextView) reused.findViewById(android.R.id.text1)).getText().toString());
    }
}
