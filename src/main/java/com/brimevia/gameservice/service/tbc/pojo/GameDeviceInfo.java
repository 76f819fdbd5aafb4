/*
 * Device facts sent as JSON; Gson uses each field name, capitals and spelling included, as its
 * key, so renaming one changes what the server receives.
 */
package com.brimevia.gameservice.service.tbc.pojo;

public class GameDeviceInfo {
    public String AdvertiseId;
    public String DeviceId;
    public boolean IsDeviceOutOfControl;
    public String OSTypeVersion;
    public String DeviceModel;
    public String LocalizedModel;
    public String Carrier;
    public String NewtworkConfig;
    public String CountryCode;
    public String DeviceSavedUserName;
    public int TimeZone;
    public String Platform;
}
