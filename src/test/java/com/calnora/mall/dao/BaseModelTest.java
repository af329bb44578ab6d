/*
 * Checks BaseModel.onBindRequestEntity, which turns a request's JSON into form fields: scalars
 * become strings, null fields are dropped, nested lists stay as JSON text, and empty or null input
 * gives an empty map. A BaseModel built with null is enough, since only this conversion runs.
 */
package com.calnora.mall.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calnora.mall.json.request.HomeTaskRequest;
import com.calnora.mall.json.request.TakeReleaseEntity;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BaseModelTest {

    private final BaseModel model = new BaseModel(null);

    @Test
    public void encodedRequestBecomesFormFields() throws Exception {
        HomeTaskRequest request = new HomeTaskRequest();
        request.page = 2;
        request.latitude = "30.25";
        request.distance_by = null;
        Map<String, String> form = model.onBindRequestEntity(request.encodeRequest());
        assertEquals("2", form.get("page"));
        // pagesize is never set in this test, so "10000" comes from HomeTaskRequest's own default.
        assertEquals("10000", form.get("pagesize"));
        assertEquals("30.25", form.get("latitude"));
        assertFalse("a null field is not sent", form.containsKey("distance_by"));

        TakeReleaseEntity task = new TakeReleaseEntity();
        TakeReleaseEntity.QuestionList question = new TakeReleaseEntity.QuestionList();
        question.title = "q1";
        question.right_key = "A";
        question.answer = new ArrayList<>();
        task.question_list = Collections.singletonList(question);
        form = model.onBindRequestEntity(new Gson().toJson(task));
        // The nested list arrives as a single JSON string field; parsing it back checks that the
        // inner right_key survived.
        JSONArray list = new JSONArray(form.get("question_list"));
        assertEquals("A", list.getJSONObject(0).getString("right_key"));

        assertTrue(model.onBindRequestEntity("").isEmpty());
        assertTrue(model.onBindRequestEntity(null).isEmpty());
    }
}
