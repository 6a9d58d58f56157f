/*
 * Declares the app's HTTP endpoints for Retrofit, each returning an RxJava Observable. Most calls
 * POST a body map with per-call headers from a HeaderMap and get back a BaseResultDTO whose data
 * type is fixed per endpoint, the shape RxHelper.handleResult unwraps. The download methods
 * instead return raw streamed bodies.
 */
package com.calvatra.hengan.http.apiservice;

import com.calvatra.hengan.dto.BaseResultDTO;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Body maps are String to String except in deleteCourse, saveReadBook and searchCourse, which take
 * Object values whose encoding is left to the converter.
 */
public interface ApiService {

    /**
     * The empty path leaves the whole address to the url argument, so one method can POST to any
     * endpoint, either absolute or relative to the base URL.
     */
    @POST("")
    Observable<BaseResultDTO<Object>> post(@Url String url, @HeaderMap Map<String, String> headerMap, @Body Map<String, String> params);

    /**
     * Paths have no leading slash, so Retrofit appends them to the base URL's path instead of
     * replacing it.
     */
    @POST("logout")
    Observable<BaseResultDTO<Object>> logout(@HeaderMap Map<String, String> headerMap, @Body Map<String, String> params);


    /**
     * Streaming keeps the body unbuffered, so the caller must read and close the ResponseBody
     * itself. This call takes no header map.
     */
    @GET
    @Streaming
    Observable<ResponseBody> downloadZip(@Url String url);

    /**
     * Each PartMap entry becomes a named form part and the file goes as its own part; this call
     * has no body map.
     */
    @Multipart
    @POST("file/v1/hasl/fileAdmin/fileAdmin/upload")
    Observable<BaseResultDTO<Object>> upload(@HeaderMap Map<String, String> headerMap, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    /**
     * Wrapping the body in Response lets the caller read the status code and headers before
     * consuming the stream.
     */
    @GET
    @Streaming
    Observable<Response<ResponseBody>> download(@HeaderMap Map<String, String> headerMap, @Url String url);

    /**
     * Login's data is untyped Object, like most endpoints here, so callers convert it themselves.
     */
    @POST("requireToken")
    Observable<BaseResultDTO<Object>> login(@HeaderMap Map<String, String> headerMap, @Body Map<String, String> params);

    /**
     * Typed payloads vary: getTime yields a Long, getPrivacyConfig a String, and the list
     * endpoints a List of Object.
     */
    @POST("ext/auth/auth/getNavigationBarFc")
    Observable<BaseResultDTO<Object>> getTabConfig(@HeaderMap Map<String, String> headerMap, @Body Map<String, String> params);

    //获取app版本信息
    @POST("ext/auth/auth/getAppVersion")
    Observable<BaseResultDTO<Object>> getVersion(@HeaderMap Map<String, String> headerMap, @Body Map<String, String> params);

    //验证用户
    @POST("ext/agent/exam/getExamState")
    Observable<BaseResultDTO<Object>> authUser(@HeaderMap Map<String, String> headerMap, @Body Map<String, String> params);

    //获取用户渠道
    @POST("ext/agent/train/getAgentChannel")
    Observable<BaseResultDTO<List<Object>>> getChannel(@HeaderMap Map<String, String> headerMap, @Body Map<String, String> params);

    //获取课程分类
    @POST("ext/agent/train/getCourseCatalog")
    Observable<BaseResultDTO<List<Object>>> getCateList(@HeaderMap Map<String, String> headerMap, @Body Map<String, String> params);

    //获取课程详情
    @POST("ext/agent/train/getCourseDetail")
    Observable<BaseResultDTO<Object>> getCourseDetail(@HeaderMap Map<String, String> headerMap, @Body Map<String, String> params);

    //获取隐私协议
    @POST("ext/auth/auth/getPrivacy")
    Observable<BaseResultDTO<String>> getPrivacyConfig(@HeaderMap Map<String, String> headerMap, @Body Map<String, String> params);

    //删除课程
    @POST("ext/agent/train/deleteCourse")
    Observable<BaseResultDTO<Object>> deleteCourse(@HeaderMap Map<String, String> headerMap, @Body Map<String, Object> params);

    //删除阅读记录
    @POST("ext/agent/train/deleteBookMarks")
    Observable<BaseResultDTO<Object>> deleteBookMarks(@HeaderMap Map<String, String> headerMap, @Body Map<String, String> params);

    //阅读记录
    @POST("ext/agent/train/getbookMarks")
    Observable<BaseResultDTO<List<Object>>> getMarkList(@HeaderMap Map<String, String> headerMap, @Body Map<String, String> params);

    //添加收藏
    @POST("ext/agent/train/updateAgentCourse")
    Observable<BaseResultDTO<Object>> addCourse(@HeaderMap Map<String, String> headerMap, @Body Map<String, String> params);

    //保存书签
    @POST("ext/agent/train/saveBookMark")
    Observable<BaseResultDTO<Object>> addMark(@HeaderMap Map<String, String> headerMap, @Body Map<String, String> params);

    //获取系统时间
    @POST("ext/train/query/getSystemDate")
    Observable<BaseResultDTO<Long>> getTime(@HeaderMap Map<String, String> headerMap, @Body Map<String, String> params);


    @POST("ext/agent/train/initBookShelfCourse")
    Observable<BaseResultDTO<Object>> bookHome(@HeaderMap Map<String, String> headerMap, @Body Map<String, String> params);

    //初始化阅读课件
    @POST("ext/agent/train/initAgentCourseware")
    Observable<BaseResultDTO<Object>> readBookInfo(@HeaderMap Map<String, String> headerMap, @Body Map<String, String> params);

    //保存阅读记录
    @POST("ext/agent/train/saveAgentCourseware")
    Observable<BaseResultDTO<Object>> saveReadBook(@HeaderMap Map<String, String> headerMap, @Body Map<String, Object> params);

    //搜索课程
    @POST("ext/agent/train/searchCourse")
    Observable<BaseResultDTO<List<Object>>> searchCourse(@HeaderMap Map<String, String> headerMap, @Body Map<String, Object> params);

    // 用户信息
    @POST("hasl/policy/service/queryAgentInfo")
    Observable<BaseResultDTO<Object>> queryAgentInfo(@HeaderMap Map<String, String> headerMap, @Body Map<String, String> params);

}
