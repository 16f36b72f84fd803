package com.telsanex.v3.dynamicpicture;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.telsanex.core.model.DynamicPictureTemplate;
import com.telsanex.v3.R;
import com.telsanex.v3.V3Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DynamicPicturesTest {

    @Test
    public void templatesOfARoomComeFromTheCloud() throws Exception {
        V3Session.login();
        DynamicPictureTemplateSelectorActivity screen = V3Session.open(DynamicPictureTemplateSelectorActivity.class,
                V3Session.device("D1"));
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        V3Session.until(() -> grid.getAdapter() != null);
        // the living room has lights and no curtain: the light-and-curtain template is left out
        List<String> names = new ArrayList<>();
        for (DynamicPictureTemplate t : DynamicPictureTemplate.listAll(DynamicPictureTemplate.class)) names.add(t.getName());
        assertEquals(Arrays.asList("One light", "Two lights"), names);
        assertEquals(2, grid.getAdapter().getItemCount());
    }
}
