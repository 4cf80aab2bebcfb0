package com.android.syslib;

import com.android.sys.DevelopmentEnvironment;

/**
 * 框架库的构建配置：本次构建所用的运行环境。
 */
public final class BuildConfig {
    public static final DevelopmentEnvironment ENVIRONMENT = DevelopmentEnvironment.Develop;
}
