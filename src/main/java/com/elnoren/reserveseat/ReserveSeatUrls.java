/*
 * Builds the seat-service endpoint URLs from BASE_URL. Endpoints without arguments return the bare
 * path; those with arguments pass parallel key and value arrays to buildUrl, which appends the
 * output of CommonUtils2.signParams after the path's trailing "?". The course URL stands apart on
 * its own host.
 */
package com.elnoren.reserveseat;

import com.gartetor.util.CommonUtils2;

public class ReserveSeatUrls {

    public static final String BASE_URL = "http://seat-service.example/";

    public static String getMyLearningInfoUrl(){
        return BASE_URL+"apis/library/myLearningInfo";
    }

    public static String getCampusLibraryInfoUrl(){
        return BASE_URL+"apis/library/getCampusLibraryInfo";
    }

    public static String getQuickSelectSeatUrl(int lid, int hours){
        // Keys and values pair up by index, so both arrays must keep the same order and length;
        // for lid 3 and hours 2, signParams receives {"lid","hours"} and {"3","2"}.
        String url = BASE_URL+"apis/library/quickSelectSeat?";
        String[] keys = {"lid","hours"};
        String[] values = {lid + "",hours + ""};
        return buildUrl(url,keys,values);
    }

    public static String getMyAppointmentListUrl(int page){
        String url = BASE_URL+"apis/library/myAppointmentList?";
        String[] keys = {"page"};
        String[] values = {page + ""};
        return buildUrl(url,keys,values);
    }

    public static String getCancelAppointmentUrl(int aid){
        String url = BASE_URL+"apis/library/cancelAppointment?";
        String[] keys = {"aid"};
        String[] values = {aid + ""};
        return buildUrl(url,keys,values);
    }

    /**
     * stime and etime are longs turned into decimal text by string concatenation, the same way the
     * int ids are.
     */
    public static String getLibraryAppointmentInfoUrl(int lid, long stime, long etime){
        String url = BASE_URL+"apis/library/getLibraryAppointmentInfo?";
        String[] keys = {"lid","stime","etime"};
        String[] values = {lid + "",stime + "",etime + ""};
        return buildUrl(url,keys,values);
    }

    public static String getLibraryRoomSeatInfoUrl(int rid, long stime, long etime){
        String url = BASE_URL+"apis/library/getLibraryRoomSeatInfo?";
        String[] keys = {"rid","stime","etime"};
        String[] values = {rid + "",stime + "",etime + ""};
        return buildUrl(url,keys,values);
    }

    public static String getSelectSeatUrl(int sid, long stime, long etime){
        String url = BASE_URL+"apis/library/selectSeat?";
        String[] keys = {"sid","stime","etime"};
        String[] values = {sid + "",stime + "",etime + ""};
        return buildUrl(url,keys,values);
    }

    public static String getCourseUrl(){
        return "https://course-portal.example/mobile/mooc/tocourse/200326427";
    }

    /**
     * Every query path already ends in "?", so the signed parameter string is appended directly
     * and no separator is added here.
     */
    private static String buildUrl(String url, String[] keys, String[] values){
        return  url + CommonUtils2.signParams(keys,values);
    }
}
