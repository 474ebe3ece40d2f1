package fennovio.optional.union;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件存储接口
 * 配置不同存储方案需要实现的方法
 */
public interface EventStore<T> {

    /**
     * 获取当前存储事件的数量
     */
    int count();

    /**
     * 列出所有的缓存事件
     */
    ArrayList<T> listAll();

    /**
     * 删除事件
     */
    boolean delete(T inLogs);

    /**
     * 批量删除事件
     */
    boolean delete(List<T> inLogs);

    /**
     * 存储事件
     */
    boolean insert(T inLogs);

    /**
     * 查询指定事件
     */
    T query(String inFilter);

}
