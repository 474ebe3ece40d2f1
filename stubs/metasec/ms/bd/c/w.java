// Stand-in for the security SDK's config (ms.bd.c): a name, a config string, an option and a level.
package ms.bd.c;

public class w {
    public String name;
    public String config;
    public String option;
    public int level;

    protected w() {
    }

    public abstract static class a<T extends a<T>> {
        private final w built = new w();

        public a(String name, String config) {
            this(name, config, null, 0);
        }

        public a(String name, String config, int level) {
            this(name, config, null, level);
        }

        public a(String name, String config, String option) {
            this(name, config, option, 0);
        }

        public a(String name, String config, String option, int level) {
            built.name = name;
            built.config = config;
            built.option = option;
            built.level = level;
        }

        protected w k() {
            return built;
        }
    }
}
