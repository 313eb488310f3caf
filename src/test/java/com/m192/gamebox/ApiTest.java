/*
 * Checks that a multipart upload made through API.Retrofit() reaches BoxServer with its text and
 * file parts intact. It sends a text part "42" and a 300-byte PNG part, then reads the server's
 * JSON echo of the path, the form fields and the files. The server is routed as a proxy and
 * stopped in finally, even when an assertion fails.
 */
package com.m192.gamebox;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.m192.gamebox.network.API;

import org.junit.Test;

import boxserver.BoxServer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * API.Retrofit()'s multipart posts reach the box server stand-in.
 */
public class ApiTest {

    @Test
    public void anUploadReachesTheServerWithItsTextAndFileParts() throws Exception {
        BoxServer server = BoxServer.start();
        server.useAsProxy();
        try {
            RequestBody uid = RequestBody.create(MediaType.parse("text/plain"), "42");
            MultipartBody.Part file = MultipartBody.Part.createFormData("file", "avatar.png",
                    RequestBody.create(MediaType.parse("image/png"), new byte[300]));
            // execute() runs synchronously, so no looper idling is needed before the body string
            // is parsed into a JsonObject.
            JsonObject got = new Gson().fromJson(API.Retrofit().uploadImage3(uid, file).execute().body(), JsonObject.class);
            assertEquals("/GoldBox/file/uploadavart", got.get("path").getAsString());
            assertEquals("42", got.getAsJsonObject("fields").get("uid").getAsString());
            JsonObject received = got.getAsJsonArray("files").get(0).getAsJsonObject();
            assertEquals("avatar.png", received.get("name").getAsString());
            // 300 matches the length of the zero-filled byte array sent as the file part.
            assertEquals(300, received.get("size").getAsInt());
        } finally {
            server.stop();
        }
    }
}
