package fennovio.optional.union;

import org.json.JSONObject;

/**
 * 可转换为Json的实体类接口
 */
@KeepClass
public interface JsonConvertible {

    /**
     * 返回类型标识
     * @return 类型标识
     */
    int getType();

    /**
     * 转换为json对象
     * @return json对象
     */
    JSONObject toJson();
}
