package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The api block that every answer of the reports API carries: the database and base URL that
 * served it, the app version limits (app_latest, app_min), the server's address details, and
 * record_total for paged lists. All values are Strings; the version limits are parsed with
 * Integer.parseInt by their readers. Parcelable because the Parcelable responses write it.
 */
public class Api implements Parcelable {

    private String database;
    private String api_url;
    private String app_latest;
    private String app_min;
    private String hostname;
    private String remote_addr;
    private String server_addr;
    private String server_name;
    private String record_total;

    public Api() {
    }

    public Api(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * readFromParcel reads the same values in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(database);
        dest.writeString(api_url);
        dest.writeString(app_latest);
        dest.writeString(app_min);
        dest.writeString(hostname);
        dest.writeString(remote_addr);
        dest.writeString(server_addr);
        dest.writeString(server_name);
        dest.writeString(record_total);
    }

    private void readFromParcel(Parcel in) {
        database = in.readString();
        api_url = in.readString();
        app_latest = in.readString();
        app_min = in.readString();
        hostname = in.readString();
        remote_addr = in.readString();
        server_addr = in.readString();
        server_name = in.readString();
        record_total = in.readString();
    }

    public static final Parcelable.Creator<Api> CREATOR = new Parcelable.Creator<Api>() {

        @Override
        public Api createFromParcel(Parcel source) {
            return new Api(source);
        }

        @Override
        public Api[] newArray(int size) {
            return new Api[size];
        }
    };

    public String getDatabase() {
        return database;
    }

    public String getApi_url() {
        return api_url;
    }

    public String getApp_latest() {
        return app_latest;
    }

    public String getApp_min() {
        return app_min;
    }

    public String getHostname() {
        return hostname;
    }

    public String getRemote_addr() {
        return remote_addr;
    }

    public String getServer_addr() {
        return server_addr;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getRecord_total() {
        return record_total;
    }
}
