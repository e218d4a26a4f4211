/*
 * Declares the server endpoints as a Retrofit interface, with paths relative to the client's base
 * URL. GET endpoints take query parameters and POST endpoints send form-encoded fields. Login.php
 * serves both login and the subscription update; the server tells them apart by the fields sent.
 * Most list endpoints return JSON arrays parsed into model lists.
 */
package com.obdelin.tahminpro.RestApi;

import com.obdelin.tahminpro.Models.App_Model;
import com.obdelin.tahminpro.Models.Duyuru_Model;
import com.obdelin.tahminpro.Models.Kupon_Model;
import com.obdelin.tahminpro.Models.Status_Model;
import com.obdelin.tahminpro.Models.Tahmin_Model;
import com.obdelin.tahminpro.Models.User_Model;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RestApi {

    @GET("App.php")
    Call<App_Model> url_appStart();

    @GET("policy.php")
    Call<App_Model> url_policy(@Query("policy") String policy);

    @FormUrlEncoded
    @POST("action/Login.php")
    Call<User_Model> url_login(@Field("type") String login_type,
                               @Field("dil") String dil,
                               @Field("avatarUrl") String foto_url,
                               @Field("adSoyad") String adSoyad,
                               @Field("uid") String uid,
                               @Field("email") String email);

    /**
     * Same path as url_login; only the updateAbonelik and abonelik fields are sent.
     */
    @FormUrlEncoded
    @POST("action/Login.php")
    Call<Status_Model> url_updateAbonelik(@Field("updateAbonelik") String updateAbonelik,
                                          @Field("abonelik") String abone);


    /**
     * type is sent as its decimal text; for example, listing "a", type 2 and spor "b" give
     * list/Tahminler.php?listing=a&type=2&spor=b.
     */
    @GET("list/Tahminler.php")
    Call<List<Tahmin_Model>> url_tahminler(@Query("listing") String listing,
                                           @Query("type") int type,
                                           @Query("spor") String spor);

    /**
     * The fixed listing=select_id stays in the path and select_id is appended, so id "42" gives
     * list/Tahminler.php?listing=select_id&select_id=42.
     */
    @GET("list/Tahminler.php?listing=select_id")
    Call<List<Tahmin_Model>> url_tahminler_select_id(@Query("select_id") String select_id);

    @GET("list/Kuponlar.php")
    Call<List<Kupon_Model>> url_kuponlar(@Query("listing") String mainListing);

    /**
     * Built the same way as url_tahminler_select_id, but against Kuponlar.php.
     */
    @GET("list/Kuponlar.php?listing=select_id")
    Call<List<Kupon_Model>> url_kuponlar_select_id(@Query("select_id") String select_id);

    @GET("list/Duyurular.php")
    Call<List<Duyuru_Model>> url_duyurular(@Query("dil") String dil);


    @FormUrlEncoded
    @POST("action/BuyItem.php")
    Call<Status_Model> url_buyItem(@Field("target_id") int target_id,
                                   @Field("target_type") String target_type);

    @FormUrlEncoded
    @POST("action/InAppBilling.php")
    Call<Status_Model> url_inAppBilling(@Field("type") String type, @Field("orderId") String orderId,
                                        @Field("productId") String productId, @Field("priceText") String priceText);
}
