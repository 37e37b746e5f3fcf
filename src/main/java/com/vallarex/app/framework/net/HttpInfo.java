package com.vallarex.app.framework.net;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.date.DeviceInfo;
import com.vallarex.app.framework.net.bean.HttpResultModel;

import java.io.File;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request of OkHttpUtil and, once it has run, its result (written from its callers; the class
 * was missing). Built with HttpInfo.Builder(); null arguments of the builder are ignored.
 */
public class HttpInfo {

    /** 请求成功 */
    public static final int SUCCESS = 1;
    /** 网络请求失败(连接、超时) */
    public static final int NET_FAILED = 2;
    /** 服务器返回错误的状态码 */
    public static final int SERVER_FAILED = 3;

    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private byte[] paramBytes;
    private String paramForm;
    private File paramFile;
    private final Map<String, String> uploadFiles = new LinkedHashMap<>();
    private String httpsCertificate;
    private InputStream httpsCertificateStream;
    private String requestEncoding = "UTF-8";
    private String responseEncoding = "UTF-8";

    private int retCode;
    private String retDetail;
    private int netCode;

    private HttpInfo() {
    }

    public static Builder Builder() {
        return new Builder();
    }

    public static class Builder {
        private final HttpInfo info = new HttpInfo();

        public Builder setUrl(String url) {
            info.url = url;
            return this;
        }

        public Builder addParams(Map<String, String> params) {
            if (params != null) {
                info.params.putAll(params);
            }
            return this;
        }

        public Builder addParam(String key, String value) {
            info.params.put(key, value);
            return this;
        }

        public Builder addParamBytes(byte[] paramBytes) {
            if (paramBytes != null) {
                info.paramBytes = paramBytes;
            }
            return this;
        }

        public Builder addParamForm(String paramForm) {
            if (paramForm != null) {
                info.paramForm = paramForm;
            }
            return this;
        }

        public Builder addParamFile(File paramFile) {
            if (paramFile != null) {
                info.paramFile = paramFile;
            }
            return this;
        }

        /**
         * 上传文件: name 是表单字段名, filePath 是本地文件路径
         */
        public Builder addUploadFile(String name, String filePath) {
            info.uploadFiles.put(name, filePath);
            return this;
        }

        /**
         * https证书: assets 下的证书文件名
         */
        public Builder setHttpsCertificate(String httpsCertificate) {
            if (httpsCertificate != null) {
                info.httpsCertificate = httpsCertificate;
            }
            return this;
        }

        public Builder setHttpsCertificate(InputStream httpsCertificateStream) {
            if (httpsCertificateStream != null) {
                info.httpsCertificateStream = httpsCertificateStream;
            }
            return this;
        }

        public Builder setRequestEncoding(String requestEncoding) {
            info.requestEncoding = requestEncoding;
            return this;
        }

        public Builder setResponseEncoding(String responseEncoding) {
            info.responseEncoding = responseEncoding;
            return this;
        }

        public HttpInfo build() {
            return info;
        }
    }

    /**
     * 解析返回结果; null for an empty detail.
     */
    public HttpResultModel getDecodeRetDetail(String retDetail) {
        if (retDetail == null || "".equals(retDetail)) {
            return null;
        }
        return JSON.parseObject(DeviceInfo.unscramble(retDetail, 126), HttpResultModel.class);
    }

    public boolean isSuccessful() {
        return retCode == SUCCESS;
    }

    void setResult(int retCode, int netCode, String retDetail) {
        this.retCode = retCode;
        this.netCode = netCode;
        this.retDetail = retDetail;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public byte[] getParamBytes() {
        return paramBytes;
    }

    public String getParamForm() {
        return paramForm;
    }

    public File getParamFile() {
        return paramFile;
    }

    public Map<String, String> getUploadFiles() {
        return uploadFiles;
    }

    public String getHttpsCertificate() {
        return httpsCertificate;
    }

    public InputStream getHttpsCertificateStream() {
        return httpsCertificateStream;
    }

    public String getRequestEncoding() {
        return requestEncoding;
    }

    public String getResponseEncoding() {
        return responseEncoding;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetDetail() {
        return retDetail;
    }

    public int getNetCode() {
        return netCode;
    }
}
