/*
 * Bare record of public fields with no logic; callers fill and read them directly.
 */
package app.column;

public class ColumnDetail{
    public String name;
    public String banner;
    public boolean enabled;
    public long createTime;
    public long updateTime;
    public boolean visible;
    public boolean pinned;
}
