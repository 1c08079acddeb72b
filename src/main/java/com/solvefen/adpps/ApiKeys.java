/*
 * Gson-mapped holder for the identifiers and keys of each ad provider and the Parse backend, with
 * one string field per JSON key, grouped by provider. Nothing here checks the values, and any key
 * missing from the JSON leaves its field null.
 */
package com.solvefen.adpps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiKeys {
    //parse
    @SerializedName("parse_application_id")
    @Expose
    public String parseApplicationId;
    @SerializedName("parse_client_key")
    @Expose
    public String parseClientKey;
    /**
     * Name of the Parse class to query, separate from the application id and client key.
     */
    @SerializedName("parse_class_query")
    @Expose
    public String parseClassQuery;

    //startapp
    @SerializedName("startapp_developer_id")
    @Expose
    public String startappDeveloperId;
    @SerializedName("startapp_app_id")
    @Expose
    public String startappAppId;

    //appnext
    @SerializedName("appnext_placement_id")
    @Expose
    public String appnextPlacementId;

    //admob
    @SerializedName("admob_initialize_key")
    @Expose
    public String admobInitializeKey;
    @SerializedName("admob_interstitial_key")
    @Expose
    public String admobInterstitialKey;
    @SerializedName("admob_banner_key")
    @Expose
    public String admobBannerKey;
    @SerializedName("admob_videoreward_key")
    @Expose
    public String admobVideorewardKey;

    //tapjoy
    @SerializedName("tapjoy_sdk_key")
    @Expose
    public String tapjoySdkKey;

    //tappx
    @SerializedName("tappx_key")
    @Expose
    public String tappxKey;

    /**
     * A second Tapjoy key, stored under its own JSON name apart from tapjoySdkKey.
     */
    @SerializedName("tapjoy_sdk_key_out")
    @Expose
    public String tapjoySdkKeyOut;
}
