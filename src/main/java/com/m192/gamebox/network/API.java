/*
 * Declares the app's multipart upload and submission requests as a Retrofit interface and hands
 * out one shared implementation of it. Retrofit() builds the client on first use against
 * HttpUrl.URL_DEBU, whatever HttpUrl.isDebug holds. It caches the client in a static field so
 * later callers reuse it. Each method returns a Call<String> that sends nothing until it is
 * executed or enqueued. The scalars converter turns String parameters into plain-text parts and
 * hands the response body back as a raw string for the caller to parse.
 */
package com.m192.gamebox.network;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public class API {

    /**
     * Stays null until the first Retrofit() call and then keeps that one implementation for the
     * life of the process.
     */
    private static RetrofitAPI retrofitAPI;

    /**
     * Only the scalars converter is registered. Every parameter must therefore be a String, a
     * RequestBody or a MultipartBody.Part, and every body comes back as a String.
     */
    public static RetrofitAPI Retrofit() {
        if (retrofitAPI == null)
            retrofitAPI =  new Retrofit.Builder()
                        .baseUrl(HttpUrl.URL_DEBU)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .build().create(RetrofitAPI.class);
        return retrofitAPI;
    }

    public interface RetrofitAPI {

        /**
         * Sends the same request as uploadFile below: same path, one unnamed file part. Only the
         * method name differs.
         */
        @Multipart
        @POST("Fileupload/uploadfiles")
        Call<String> uploadImage(@Part MultipartBody.Part file);

        /**
         * The uid part is passed as a ready-made RequestBody, so it bypasses the scalars
         * converter. The file part carries its own name and headers.
         */
        @Multipart
        @POST("file/uploadavart")
        Call<String> uploadImage3(@Part("uid") RequestBody uid, @Part MultipartBody.Part file);

        @Multipart
        @POST("Fileupload/uploadfiles")
        Call<String> uploadFile(@Part MultipartBody.Part file);

        /**
         * Each map key becomes a part name and its RequestBody the part content. This allows any
         * number of named parts in one request.
         */
        @Multipart
        @POST("Fileupload/uploadfiles")
        Call<String> uploadFiles(@PartMap Map<String, RequestBody> files);

        /**
         * Each String becomes a plain-text part named by its annotation. The array adds one
         * unnamed part per element, in array order.
         */
        @Multipart
        @POST("Commentsdp/commits")
        Call<String> commitComment(@Part("gid") String gid, @Part("uid") String uid,
                                   @Part("pid") String pid, @Part("content") String content,
                                   @Part("appid") String appid, @Part("username") String username,
                                   @Part("gametype") String gameType, @Part MultipartBody.Part[] file);

        /**
         * Submits to the same path as dealSellModify. This variant sends no id part.
         */
        @Multipart
        @POST("transaction/submit")
        Call<String> dealSell(@Part("gid") String gid, @Part("xiaohao_id") String xiaohaoId,
                              @Part("uid") String uid, @Part("deviceType") String deviceType,
                              @Part("prices") String prices, @Part("gathering") String gathering,
                              @Part("title") String title, @Part("describe") String describe,
                              @Part("secondary_code") String secondaryCode, @Part("server") String server,
                              @Part("type") String type, @Part("yzm") String yzm,
                              @Part MultipartBody.Part[] file);

        /**
         * Posts to the same path as dealSell. The extra id part is the only difference in the
         * request.
         */
        @Multipart
        @POST("transaction/submit")
        Call<String> dealSellModify(@Part("gid") String gid, @Part("xiaohao_id") String xiaohaoId,
                              @Part("uid") String uid, @Part("deviceType") String deviceType,
                              @Part("prices") String prices, @Part("gathering") String gathering,
                              @Part("title") String title, @Part("describe") String describe,
                              @Part("secondary_code") String secondaryCode, @Part("server") String server,
                              @Part("type") String type, @Part("yzm") String yzm,
                              @Part("id") String dealId, @Part MultipartBody.Part[] file);

        /**
         * The path is relative, so it resolves against the base ending in GoldBox/ and the request
         * goes to that base followed by GoldBox/transaction/submit. It overloads uploadFile by
         * taking an array and sends one part per element.
         */
        @Multipart
        @POST("GoldBox/transaction/submit")
        Call<String> uploadFile(@Part MultipartBody.Part[] file);

    }

}
