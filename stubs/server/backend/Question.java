// Backend stand-in: one multiple-choice question of a task in the fake backend's Store.
package backend;

import java.util.ArrayList;
import java.util.List;

public class Question {
    public int id;
    public String title = "";
    public List<Option> options = new ArrayList<>();
    /** Id of the right option, e.g. "A". */
    public String rightKey = "A";

    public static class Option {
        public String id;
        public String name;

        public Option(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
