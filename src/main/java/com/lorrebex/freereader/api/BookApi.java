/*
 * Retrofit interface for the book server's HTTP endpoints. Each method returns an RxJava
 * Observable of a bean filled from the response body. Paths resolve against the Retrofit base
 * address, except getChapterRead, which is given its own address.
 */
package com.lorrebex.freereader.api;

import com.lorrebex.freereader.bean.BookDetail;
import com.lorrebex.freereader.bean.BookMixAToc;
import com.lorrebex.freereader.bean.BookSource;
import com.lorrebex.freereader.bean.ChapterRead;
import com.lorrebex.freereader.bean.CheckVersion;
import com.lorrebex.freereader.bean.Fankui;
import com.lorrebex.freereader.bean.Recommend;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

/**
 * Book server API; the base address comes from the setting ReaderApplication.getServerUrl()
 */
public interface BookApi {

    /**
     * The id replaces {id} in the path, e.g. id "42" requests book-info/42.
     */
    @GET("book-info/{id}")
    Observable<BookDetail> getBookDetail(@Path("id") String id);

    /**
     * Both values go into the query string, e.g. view "v" and book "42" give atoc?view=v&book=42.
     */
    @GET("atoc")
    Observable<List<BookSource>> getBookSource(@Query("view") String view, @Query("book") String id);

    @GET("mix-atoc/{id}")
    Observable<BookMixAToc> getBookMixAToc(@Path("id") String id, @Query("view") String view);

    @GET
    Observable<ChapterRead> getChapterRead(@Url String url);

    @GET("check-version")
    Observable<CheckVersion> checkVersion(@Query("app") String app, @Query("version") String version);

    /**
     * The four fields are sent as a form body; Retrofit leaves out a field whose argument is null.
     */
    @FormUrlEncoded
    @POST("feedback")
    Observable<Fankui> doFeedBack(@Field("problem") String problem, @Field("suggest") String suggest,
                                  @Field("phone") String phone, @Field("email") String email);

    /**
     * Posts ten device and contact fields as a form body and gets back the same reply type as
     * feedback.
     */
    @FormUrlEncoded
    @POST("zhuce")
    Observable<Fankui> getZhuce(@Field("sdk") String sdk, @Field("device") String device, @Field("imsi") String imsi,
                                @Field("imei") String imei, @Field("isp") String isp, @Field("display") String display,
                                @Field("memory") String memory, @Field("mac") String mac,
                                @Field("phone") String phone, @Field("nick") String nick);

    /**
     * books: "book_id:last_update" of each book on the shelf, comma-separated
     */
    @FormUrlEncoded
    @POST("push-check")
    Observable<Recommend> checkPush(@Field("books") String books);

    @GET("search")
    Observable<Recommend> searchBooks(@Query("keyword") String keyword);

    @GET("search-by-author")
    Observable<Recommend> searchBooksByAuthor(@Query("author") String author);

    @GET("category")
    Observable<Recommend> getCategoryBooks(@Query("name") String name, @Query("gender") String gender);
}
