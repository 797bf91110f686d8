/*
 * Wraps every method annotated with @TargetDataSource so that DynamicDataSource routes that call
 * to the data source named in the annotation. The before advice always writes a key into
 * DynamicDataSourceHolder: the annotation's value, or the key already held if the lookup fails.
 * The after advice clears the key once the method ends.
 */
package com.lantenex.druid;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class DynamicDataSourceAspect {

    private static final Logger logger = Logger.getLogger(DynamicDataSourceAspect.class);

    @Before("@annotation(TargetDataSource)")
    public void beforeSwitchDS(JoinPoint point){
        //获得当前访问的class
        Class<?> className = point.getTarget().getClass();

        //获得访问的方法名
        String methodName = point.getSignature().getName();
        //得到方法的参数的类型
        Class<?>[] argClass = ((MethodSignature)point.getSignature()).getMethod().getParameterTypes();

        // Starts from the key already held, so if the reflective lookup below throws, that same
        // key is written back unchanged.
        String dataSource = DynamicDataSourceHolder.getDataSource();
        try {
            // 得到访问的方法对象
            Method method = className.getMethod(methodName, argClass);

            // 判断是否存在@TargetDataSource注解
            if (method.isAnnotationPresent(TargetDataSource.class)) {
                TargetDataSource annotation = method.getAnnotation(TargetDataSource.class);
                // 取出注解中的数据源名
                logger.debug(method.getName()+"----------->"+annotation.dataSource());
                logger.debug("原数据源名:"+dataSource+"----------->"+annotation.dataSource());
                // For example, an annotation with dataSource "slave" replaces whatever key was
                // held before this call.
                dataSource = annotation.dataSource();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 切换数据源
        DynamicDataSourceHolder.setDataSource(dataSource);

    }

    // @After：无论方法正常返回还是抛出了异常，都会执行切面方法.
    //再方法返回后清理掉之前设置的路由
    @After("@annotation(TargetDataSource)")
    public void afterSwitchTargetDataSource(JoinPoint point){
        DynamicDataSourceHolder.clearDataSource();
    }
}
