/*
 * Declares the Retrofit service the app uses to talk to its own backend. Each method maps to one
 * POST endpoint named by a relative Controller/action path, and Retrofit generates the code that
 * encodes the arguments and parses the reply into the declared response model. Most methods send a
 * form-urlencoded body built from their @Field arguments. A few send a bare POST, and the two
 * photo uploads send multipart bodies from RequestBody parts the caller builds. Nothing reaches
 * the network until the caller executes or enqueues the returned Call, and each Call runs only
 * once (clone it to retry).
 */
package com.velrezo.api;

import com.velrezo.response.AddressResponse;
import com.velrezo.response.BankResponse;
import com.velrezo.response.CartResponse;
import com.velrezo.response.CategoryChaildResponse;
import com.velrezo.response.CityResponse;
import com.velrezo.response.CommanResponse;
import com.velrezo.response.ConversionResponse;
import com.velrezo.response.DashBoardNewResponse;
import com.velrezo.response.FilterResponse;
import com.velrezo.response.FreeShppingResponse;
import com.velrezo.response.GetContactDataResponse;
import com.velrezo.response.GetVoucherResponse;
import com.velrezo.response.GetWishListResponseModel;
import com.velrezo.response.HomePageFilterResponse;
import com.velrezo.response.InformationResponse;
import com.velrezo.response.LoginResponse;
import com.velrezo.response.MessagelistResponse;
import com.velrezo.response.OrderHistoryResponse;
import com.velrezo.response.ProductDetailNewResponse;
import com.velrezo.response.ProductNewResponse;
import com.velrezo.response.PropinsiResponse;
import com.velrezo.response.SISResponse;
import com.velrezo.response.SplashResponse;
import com.velrezo.response.SubdistrictResponse;
import com.velrezo.response.VoucherResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit resolves each relative path below against the base URL of the Retrofit instance that
 * creates this interface, so that base URL must end with a slash for paths like User/logout to
 * append cleanly.
 */
public interface ApiInterfaceMy {

    /**
     * Only user_id is sent and the outcome comes back in a CommanResponse; nothing local such as
     * stored session data is touched by this declaration.
     */
    @FormUrlEncoded
    @POST("User/logout")
    Call<CommanResponse> LogOut(@Field("user_id") String user_id);

    @POST("User/getContactData")
    Call<GetContactDataResponse> getContactData();

    /**
     * Dates such as current_date travel as plain strings, so their format is whatever the caller
     * builds; nothing here checks or converts them.
     */
    @FormUrlEncoded
    @POST("Order/myCart")
    Call<CartResponse> MyCart(@Field("user_code") String user_code, @Field("current_date") String current_date);

    @FormUrlEncoded
    @POST("Order/deleteCart")
    Call<CommanResponse> deleteCart(@Field("cart_id") String cart_id);

    @FormUrlEncoded
    @POST("Order/plusMinusQuantity")
    Call<CommanResponse> plusMinusQuantity(@Field("cart_id") String cart_id,
                                           @Field("type") String type,
                                           @Field("grand_total") String grand_total,
                                           @Field("qty") String qty);
    /**
     * Posts to the same endpoint as plusMinusQuantity but never sends a grand_total key.
     */
    @FormUrlEncoded
    @POST("Order/plusMinusQuantity")
    Call<CommanResponse> plusMinusQuantityWithQty(@Field("cart_id") String cart_id,
                                           @Field("type") String type,
                                           @Field("qty") String qty);

    /**
     * Sends a size_color_id for an existing cart_id; it is the same key AddTocard sends when the
     * cart line is created.
     */
    @FormUrlEncoded
    @POST("Order/updateCart")
    Call<CommanResponse> updateCart(@Field("cart_id") String cart_id,
                                    @Field("size_color_id") String size_color_id);

    @POST("Dashboard/getBankData")
    Call<BankResponse> getBankData();

    @FormUrlEncoded
    @POST("User/getAddress")
    Call<AddressResponse> GetAddress(@Field("user_id") String user_id);

    /**
     * The province, city and district ids are ints, so they are always sent as decimal text and
     * cannot be left out the way a null String can. getCityData and androidSubdistrictDataStore
     * take these ids as Strings, so callers convert between the two forms.
     */
    @FormUrlEncoded
    @POST("User/addUpdateAddress")
    Call<CommanResponse> addUpdateAddress(@Field("user_id") String user_id,
                                          @Field("name") String name,
                                          @Field("address") String address,
                                          @Field("province_id") int province_id,
                                          @Field("province_name") String province_name,
                                          @Field("city_id") int city_id,
                                          @Field("city_name") String city_name,
                                          @Field("district_id") int district_id,
                                          @Field("district_name") String district_name,
                                          @Field("postal_code") String postal_code,
                                          @Field("phone") String phone,
                                          @Field("as_default") String as_default);
    /**
     * This overload also sends address_id. If address_id is null, Retrofit drops the key and the
     * body matches the shorter overload, so the overload and argument chosen decide whether the
     * server sees an address_id.
     */
    @FormUrlEncoded
    @POST("User/addUpdateAddress")
    Call<CommanResponse> addUpdateAddress(@Field("user_id") String user_id,
                                          @Field("name") String name,
                                          @Field("address") String address,
                                          @Field("province_id") int province_id,
                                          @Field("province_name") String province_name,
                                          @Field("city_id") int city_id,
                                          @Field("city_name") String city_name,
                                          @Field("district_id") int district_id,
                                          @Field("district_name") String district_name,
                                          @Field("postal_code") String postal_code,
                                          @Field("phone") String phone,
                                          @Field("as_default") String as_default,
                                          @Field("address_id") String address_id);

    @FormUrlEncoded
    @POST("User/deleteAddress")
    Call<CommanResponse> deleteAddress(@Field("address_id") String address_id);

    @FormUrlEncoded
    @POST("User/setDefaultAddress")
    Call<CommanResponse> setDefaultAddress(@Field("address_id") String address_id);

    /**
     * is_fb and fb_id are plain strings; a null fb_id is omitted from the form rather than sent
     * empty, while an empty string is still sent as fb_id with no value.
     */
    @FormUrlEncoded
    @POST("User/signUp")
    Call<LoginResponse> SignUp(@Field("username") String username,
                               @Field("email") String email,
                               @Field("phone") String phone,
                               @Field("first_name") String first_name,
                               @Field("last_name") String last_name,
                               @Field("password") String password,
                               @Field("device_type") String device_type,
                               @Field("device_token") String device_token,
                               @Field("is_fb") String is_fb,
                               @Field("fb_id") String fb_id,
                               @Field("user_code") String user_code);


    /**
     * getCityData is keyed by a province_id and androidSubdistrictDataStore by a city_id, so these
     * three lookups are called in province, city, subdistrict order to fill dependent pickers.
     */
    @POST("Dashboard/getProvinceData")
    Call<PropinsiResponse> androidPropinsiDataStore();

    @FormUrlEncoded
    @POST("Dashboard/getCityData")
    Call<CityResponse> getCityData(@Field("province_id") String province_id);

    @FormUrlEncoded
    @POST("Dashboard/getSubDistrictData")
    Call<SubdistrictResponse> androidSubdistrictDataStore(@Field("city_id") String city_id);

    /**
     * Page numbers here and in the other paged calls are Strings, so the caller formats them and
     * nothing here checks they are numeric or positive.
     */
    @FormUrlEncoded
    @POST("Dashboard/getInfo")
    Call<InformationResponse> androidInformasiDataStore(@Field("id_user") String id_user,
                                                        @Field("page") String page);

    @FormUrlEncoded
    @POST("Dashboard/dashboardData")
    Call<DashBoardNewResponse> DashboardDataStore(@Field("user_code") String user_code,
                                                  @Field("user_id") String user_id);

    /**
     * The short overload of Product/getProductData sends only user_code, category and page, so
     * none of the search, filter or sort keys of the longer overload appear in the body.
     */
    @FormUrlEncoded
    @POST("Product/getProductData")
    Call<ProductNewResponse> GetProduct(@Field("user_code") String user_code,
                                           @Field("category") String category,
                                           @Field("page") String page);


    /**
     * Any filter argument passed as null is omitted, so a caller can fill in only the filters in
     * use; an empty string is still sent as a key with no value. Prices and discounts are Strings,
     * and nothing here checks that a min is not above its max.
     */
    @FormUrlEncoded
    @POST("Product/getProductData")
    Call<ProductNewResponse> GetProduct(@Field("user_code") String user_code,
                                        @Field("category") String category,
                                        @Field("page") String page,
                                        @Field("search") String search,
                                        @Field("filter_category") String filter_category,
                                        @Field("filter_brand") String filter_brand,
                                        @Field("filter_size") String filter_size,
                                        @Field("filter_color") String filter_color,
                                        @Field("sort_by") String sort_by,
                                        @Field("filter_min_price") String filter_min_price,
                                        @Field("filter_max_price") String filter_max_price,
                                        @Field("filter_min_discount") String filter_min_discount,
                                        @Field("filter_max_discount") String filter_max_discount
                                        );

    @FormUrlEncoded
    @POST("Product/getAllProduct")
    Call<ProductNewResponse> GetProductAll(@Field("user_code") String user_code,
                                        @Field("page") String page);

    @FormUrlEncoded
    @POST("Product/getFilterProduct")
    Call<HomePageFilterResponse> getFilterProduct(@Field("page") String page);

    /**
     * user_code and user_id accompany the product_id here, unlike CheckStock below.
     */
    @FormUrlEncoded
    @POST("Product/singleProductData")
    Call<ProductDetailNewResponse> ProductDetail(@Field("product_id") String product_id,
                                                 @Field("user_code") String user_code,
                                                 @Field("user_id") String user_id);

    /**
     * Reuses Product/singleProductData with only product_id, so the reply is parsed into the same
     * ProductDetailNewResponse as ProductDetail while the request carries no user keys.
     */
    @FormUrlEncoded
    @POST("Product/singleProductData")
    Call<ProductDetailNewResponse> CheckStock(@Field("product_id") String product_id);

    @FormUrlEncoded
    @POST("Order/addOrder")
    Call<CommanResponse> addOrder(@Field("user_id") String user_id,
                                  @Field("user_code") String user_code,
                                  @Field("address_id") String address_id,
                                  @Field("sis") String sis,
                                  @Field("payment_method") String payment_method,
                                  @Field("order_date") String order_date,
                                  @Field("total") String total,
                                  @Field("shiping_id") String shiping_id,
                                  @Field("email_notifi") String email_notifi,
                                  @Field("voucher_id") String voucher_id,
                                  @Field("dropship_name") String dropship_name,
                                  @Field("dropship_phone") String dropship_phone,
                                  @Field("bank_id") String bank_id,
                                  @Field("sub_total") String sub_total,
                                  @Field("voucher_price") String voucher_price,
                                  @Field("cart_id") String cart_id,
                                  @Field("additional_fee") String additional_fee,
                                  @Field("unique_payment_code") String unique_payment_code,
                                  @Field("current_date") String current_date);


    /**
     * The order is identified by its code string, the same code key that Confirm sends as a
     * multipart part.
     */
    @FormUrlEncoded
    @POST("Order/CancelOrder")
    Call<CommanResponse> OrderCancel(@Field("code") String code);

    /**
     * Sends the destination city_id and subdistrict_id with a weight string; SISDetailCou below
     * posts to the same endpoint.
     */
    @FormUrlEncoded
    @POST("Dashboard/getCourierData")
    Call<SISResponse> SISDetail(@Field("city_id") String city_id,
                                @Field("subdistrict_id") String subdistrict_id,
                                @Field("weight") String weight);

    /**
     * Adds cart and total to the three SISDetail keys; the reply is parsed into the same
     * SISResponse either way.
     */
    @FormUrlEncoded
    @POST("Dashboard/getCourierData")
    Call<SISResponse> SISDetailCou(@Field("city_id") String city_id,
                                   @Field("subdistrict_id") String subdistrict_id,
                                   @Field("weight") String weight,
                                   @Field("cart") String cart,
                                   @Field("total") String total);

    @POST("Product/filterData")
    Call<FilterResponse> GetFilterData();

    @FormUrlEncoded
    @POST("Dashboard/getCategoryData")
    Call<CategoryChaildResponse> ChildDataFromCategory(@Field("parent_id") String parent_id);

    @POST("Dashboard/getShippingData")
    Call<FreeShppingResponse> GetFreeShipping();

    /**
     * The photo part name closes the name quote and appends a filename parameter, so that part's
     * Content-Disposition names the file profile.png whatever the real file is. The other parts
     * are plain named RequestBody values, and each part's media type is whatever the caller gave
     * it.
     */
    @Multipart
    @POST("Order/ConfirmPayment")
    Call<CommanResponse> Confirm(@Part("photo\"; filename=\"profile.png\" ") RequestBody photo,
                                 @Part("user_id") RequestBody user_id,
                                 @Part("code") RequestBody code,
                                 @Part("destbankid") RequestBody destbankid,
                                 @Part("total_transfer") RequestBody total_transfer,
                                 @Part("senderbankid") RequestBody senderbankid,
                                 @Part("account_name") RequestBody account_name,
                                 @Part("note") RequestBody note,
                                 @Part("date_time") RequestBody date_time);

    @FormUrlEncoded
    @POST("User/sendOTP")
    Call<CommanResponse> SendOtp(@Field("phone") String phone);

    /**
     * Same endpoint as the one-argument SendOtp, with an extra type key; with type null it sends
     * the same body as that overload.
     */
    @FormUrlEncoded
    @POST("User/sendOTP")
    Call<CommanResponse> SendOtp(@Field("phone") String phone,@Field("type") String type);

    @FormUrlEncoded
    @POST("Order/myOrder")
    Call<OrderHistoryResponse> myOrder(@Field("user_id") String user_id,
                                       @Field("current_date") String current_date);

    @FormUrlEncoded
    @POST("User/contactUs")
    Call<CommanResponse> ContactUs(@Field("name") String name,
                               @Field("message") String message,
                               @Field("email") String email);

    @FormUrlEncoded
    @POST("Message/addUserComment")
    Call<CommanResponse> addUserComment(@Field("user_id") String user_id,
                                        @Field("product_id") String product_id,
                                        @Field("comments") String comments,
                                        @Field("date") String date);

    @FormUrlEncoded
    @POST("Message/getMessagelist")
    Call<MessagelistResponse> getMessagelist(@Field("user_id") String user_id,
                                             @Field("page") String page,
                                             @Field("user_code") String user_code);

    @FormUrlEncoded
    @POST("Message/getUserMessage")
    Call<ConversionResponse> getUserMessage(@Field("user_id") String user_id,
                                            @Field("product_id") String product_id,
                                            @Field("page") String page);

    @POST("Dashboard/getSplashData")
    Call<SplashResponse> getSplashData();

    /**
     * Uses the same photo part-name form as Confirm, and its reply is parsed as a LoginResponse,
     * like Login, SignUp and isRegister.
     */
    @Multipart
    @POST("User/updateProfile")
    Call<LoginResponse> UpdateProfile(@Part("photo\"; filename=\"profile.png\" ") RequestBody photo,
                                      @Part("user_id") RequestBody user_id,
                                      @Part("email") RequestBody email,
                                      @Part("first_name") RequestBody first_name,
                                      @Part("last_name") RequestBody last_name,
                                      @Part("phone") RequestBody phone);

    @FormUrlEncoded
    @POST("User/forgotPassword")
    Call<CommanResponse> ForgotPassword(@Field("email") String email);

    @FormUrlEncoded
    @POST("User/changePassword")
    Call<CommanResponse> changePassword(@Field("user_id") String user_id,
                                        @Field("old_password") String old_password,
                                        @Field("new_password") String new_password);

    /**
     * device_type and device_token are sent here just as in SignUp and isRegister.
     */
    @FormUrlEncoded
    @POST("User/login")
    Call<LoginResponse> Login(@Field("email") String email,
                              @Field("password") String password,
                              @Field("user_code") String user_code,
                              @Field("device_type") String device_type,
                              @Field("device_token") String device_token);

    @FormUrlEncoded
    @POST("Product/addWishlist")
    Call<CommanResponse>  AddWishList(@Field("product_id") String product_id,
                          @Field("user_code") String user_code,
                          @Field("date_time") String date_time,
                          @Field("user_id") String user_id);


    /**
     * The wish list is fetched by user_code alone, while AddWishList also sends user_id and a
     * date_time string.
     */
    @FormUrlEncoded
    @POST("Product/getWishlist")
    Call<GetWishListResponseModel>  getWishList(@Field("user_code") String user_code);

    /**
     * weight, grand_total and qty are Strings computed by the caller. Later edits to a cart line
     * go through plusMinusQuantity, updateCart, addNote and deleteCart, which take a cart_id
     * rather than a product_id.
     */
    @FormUrlEncoded
    @POST("Order/addToCart")
    Call<CommanResponse>  AddTocard(@Field("user_code") String user_code,
                                             @Field("user_id") String user_id,
                                             @Field("product_id") String product_id,
                                             @Field("weight") String weight,
                                             @Field("grand_total") String grand_total,
                                             @Field("qty") String qty,
                                             @Field("size_color_id") String size_color_id,
                                             @Field("date") String date);


    @FormUrlEncoded
    @POST("User/isRegister")
    Call<LoginResponse>  isRegister(@Field("fb_id") String fb_id,
                                    @Field("device_type") String device_type,
                                    @Field("device_token") String device_token);

    @POST("Dashboard/getVoucher")
    Call<GetVoucherResponse>  GetVoucher();

    /**
     * Both order_price and shipping_price are sent, so the caller needs the shipping cost before
     * it can apply a voucher.
     */
    @FormUrlEncoded
    @POST("Order/applyVoucher")
    Call<VoucherResponse> ApplyVoucher(@Field("user_id") String user_id,
                                       @Field("code") String code,
                                       @Field("order_price") String order_price,
                                       @Field("shipping_price") String shipping_price);


    @FormUrlEncoded
    @POST("Order/addNote")
    Call<CommanResponse> addNote(@Field("cart_id") String cart_id,
                                       @Field("note") String note);

    /**
     * Takes the same payment_method and bank_id keys that addOrder sends, alongside its
     * unique_payment_code.
     */
    @FormUrlEncoded
    @POST("Order/uniquePaymentCode")
    Call<CommanResponse> GetUniqueCode(@Field("payment_method") String payment_method,
                             @Field("bank_id") String bank_id);

}
