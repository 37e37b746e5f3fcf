/*
 * Holds one request's URL and parameters and, after sending, the response codes and body. Callers
 * build it with create, setUrl and addParams. HttpSender reads the getters to build its request
 * and writes retCode, retDetail and netCode back before passing the entity to the callback. There,
 * parseResult turns the stored body into a result model.
 */
package com.vallarex.app.http;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.date.DeviceInfo;
import com.vallarex.app.framework.net.bean.HttpResultModel;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;

public class HttpEntity {

    private String url;//请求URL

    //普通参数
    private Map<String, String> params;

    //byte参数
    private byte[] paramBytes;

    //文件参数
    private File paramFile;

    //JSON参数
    private String paramJson;

    //表单参数
    private String paramForm;

    //https证书
    private String httpsCertificate;

    //https证书流
    private InputStream httpsCertificateStream;

    private int retCode;//返回码
    private String retDetail;//返回具体信息
    private int netCode; //网络请求状态 200 ok

    /**
     * Private so that instances come only from create.
     */
    private HttpEntity() {

    }

    public static HttpEntity create() {
        return new HttpEntity();
    }

    /**
     * 添加参数
     */
    public HttpEntity addParams(Map<String, String> tempParams) {
        // A null map changes nothing. The first map is stored as given, not copied, so later
        // addParams calls write their entries into the caller's map, with newer values replacing
        // those under the same keys.
        if (tempParams == null)
            return this;
        if (this.params == null) {
            this.params = tempParams;
        } else {
            this.params.putAll(tempParams);
        }
        return this;
    }

    public HttpResultModel parseResult(String decodeRetDetail) {
        // Returns null for a null or empty body, or when DeviceInfo.unscramble, called with the
        // fixed argument 126, yields nothing; otherwise fastjson maps the text onto
        // HttpResultModel.
        if (decodeRetDetail != null && !"".equals(decodeRetDetail)) {
            String unscramble = DeviceInfo.unscramble(decodeRetDetail, 126);
            if (unscramble != null && !"".equals(unscramble)) {
                return JSON.parseObject(unscramble, HttpResultModel.class);
            }
        }
        return null;
    }

    public String getHttpsCertificate() {
        return httpsCertificate;
    }

    public InputStream getHttpsCertificateStream() {
        return httpsCertificateStream;
    }

    public byte[] getParamBytes() {
        return paramBytes;
    }

    public File getParamFile() {
        return paramFile;
    }

    public String getParamForm() {
        return paramForm;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getRetDetail() {
        return retDetail;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Reflects only the network status set by the sender, not the result code inside the body.
     */
    public boolean isOk() {
        return netCode == 200;
    }

    public void setNetCode(int netCode) {
        this.netCode = netCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setRetDetail(String retDetail) {
        this.retDetail = retDetail;
    }

    public HttpEntity setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public String toString() {
        return "HttpEntity{" +
                "url='" + url + '\'' +
                ", params=" + params +
                ", paramBytes=" + Arrays.toString(paramBytes) +
                ", paramFile=" + paramFile +
                ", paramJson='" + paramJson + '\'' +
                ", paramForm='" + paramForm + '\'' +
                ", httpsCertificate='" + httpsCertificate + '\'' +
                ", httpsCertificateStream=" + httpsCertificateStream +
                ", retCode=" + retCode +
                ", retDetail='" + retDetail + '\'' +
                ", netCode=" + netCode +
                '}';
    }
}
