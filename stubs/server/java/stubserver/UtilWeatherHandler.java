/* Stand-in for the app's cloud server and hubs (not the real service): util/getWeather (home page weather). */
package stubserver;

import com.alibaba.fastjson.JSONObject;

/** util/getWeather?appId=: WeatherNewEntity {data: StubState.weather}; an unknown appId is refused. */
final class UtilWeatherHandler implements Handler {
    @Override
    public Object handle(Req r) {
        if (!r.sub.equals("getWeather")) return null;
        if (!r.st.apps.containsKey(r.p("appId"))) return Req.fail(0, "应用不存在");
        return Req.ok("查询成功").fluentPut("data", new JSONObject(true).fluentPutAll(r.st.weather));
    }
}
