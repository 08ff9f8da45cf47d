package com.ixbenex.games.api;

import f.d0;

import java.util.Map;

import retrofit2.b_2;
import retrofit2.u.d_2;
import retrofit2.u.r;

/**
 * Api to handle to fetch Server url
 */
public interface ChooseServerApi {

    // Request to chooseServer with the given parameters
    @d_2("chooseServer")
    b_2<d0> requestServer(@r Map<String, String> options);

}
