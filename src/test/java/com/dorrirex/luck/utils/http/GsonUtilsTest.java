/*
 * Checks that `GsonUtils` parses answer JSON into `ReponseInfo` wrappers and turns JSON null
 * strings into empty strings. It covers one object read from `data`, and a list read from `result`
 * with a numeric `code` delivered as a string.
 */
package com.dorrirex.luck.utils.http;

import static org.junit.Assert.assertEquals;

import com.dorrirex.luck.ui.my.bean.PersonInfo;

import org.junit.Test;

import java.util.List;

public class GsonUtilsTest {

    @Test
    public void nullStringsParseAsEmpty() {
        // Null `message` and `userId` come back as "", while set fields such as `levelName` and
        // the number `sex` are read as given.
        ReponseInfo<PersonInfo> one = GsonUtils.fromJsonObject(
                "{\"code\":\"0\",\"message\":null,\"data\":{\"userId\":null,\"levelName\":\"银牌会员\",\"sex\":1}}",
                PersonInfo.class);
        assertEquals("", one.getMessage());
        assertEquals("", one.getData().getUserId());
        assertEquals("银牌会员", one.getData().getLevelName());
        assertEquals(1, one.getData().getSex());

        // The list is read from `result`, not `data`, and the number 0 in `code` is read as the
        // string "0".
        ReponseInfo<List<PersonInfo>> list = GsonUtils.fromJsonArray(
                "{\"code\":0,\"result\":[{\"name\":null},{\"name\":\"b\"}]}", PersonInfo.class);
        assertEquals("0", list.getCode());
        assertEquals(2, list.getData().size());
        assertEquals("", list.getData().get(0).getName());
        assertEquals("b", list.getData().get(1).getName());
    }
}
