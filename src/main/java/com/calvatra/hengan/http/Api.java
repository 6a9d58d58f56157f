/*
 * Builds a Retrofit ApiService for a given base URL. Each call makes a fresh OkHttp client that
 * logs through LogInterceptor, gives up connecting after 10 seconds, parses bodies with Gson and
 * returns RxJava Observables.
 */
package com.calvatra.hengan.http;

import com.calvatra.hengan.http.apiservice.ApiService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api {

    private static final int DEFAULT_TIMEOUT = 10;

    public static ApiService getDefault(String url) {

        OkHttpClient.Builder ok = new OkHttpClient.Builder();
        //添加一个log拦截器,打印所有的log
        ok.addInterceptor(new LogInterceptor());
        ok.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        // Retrofit rejects a base URL whose path does not end in "/".
        Retrofit retrofit = new Retrofit.Builder()
                .client(ok.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(url)
                .build();

        return retrofit.create(ApiService.class);
    }

}
