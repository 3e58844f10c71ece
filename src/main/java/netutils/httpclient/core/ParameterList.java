/*
 * Stands in for ParameterList of the in-house netutils library (not in the first commit), written
 * from its callers here.
 */
package netutils.httpclient.core;

import java.io.File;
import java.util.ArrayList;

/**
 * The parts of one request: headers, form fields and files.
 */
public class ParameterList extends ArrayList<ParameterList.Parameter> {

    private static final long serialVersionUID = 1L;

    /**
     * One named part.
     */
    public abstract static class Parameter {
        public final String name;

        Parameter(String name) {
            this.name = name;
        }
    }

    /**
     * A request header.
     */
    public static class HeaderParameter extends Parameter {
        public final String value;

        public HeaderParameter(String name, String value) {
            super(name);
            this.value = value;
        }
    }

    /**
     * A form field (a query parameter on GET).
     */
    public static class StringParameter extends Parameter {
        public final String value;

        public StringParameter(String name, String value) {
            super(name);
            this.value = value;
        }
    }

    /**
     * A file, sent as a multipart part under its own file name.
     */
    public static class FileParameter extends Parameter {
        public final File file;

        public FileParameter(String name, File file) {
            super(name);
            this.file = file;
        }
    }
}
