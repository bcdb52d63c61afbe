package com.prisario.photoeditor.entity;

import java.util.List;

/**
 * Poster template catalogue parsed by Gson from template_new_art.json: the template types and
 * every template with its type, zip and preview paths (relative to the base URL), size and photo
 * slots. Download paths are set by the screens once the base URL is known.
 */
public class TemplateBean {

    private List<Type> types;
    private List<Template> templates;

    public List<Type> getTypes() {
        return types;
    }

    public List<Template> getTemplates() {
        return templates;
    }

    public static class Type {
        private String type;

        public String getType() {
            return type;
        }
    }

    public static class Template {
        private String type;
        private String template;
        private String preview;
        private int amount;
        private boolean hot;
        private int width;
        private int height;
        /** One entry per photo slot. */
        private List<List<Float>> location;

        private transient String downloadPath;
        private transient String savePath;
        private transient String unzipPath;

        public String getType() {
            return type;
        }

        public String getTemplate() {
            return template;
        }

        public String getPreview() {
            return preview;
        }

        public int getAmount() {
            return amount;
        }

        public boolean isHot() {
            return hot;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public List<List<Float>> getLocation() {
            return location;
        }

        public String getDownloadPath() {
            return downloadPath;
        }

        public void setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
        }

        public String getSavePath() {
            return savePath;
        }

        public void setSavePath(String savePath) {
            this.savePath = savePath;
        }

        public String getUnzipPath() {
            return unzipPath;
        }

        public void setUnzipPath(String unzipPath) {
            this.unzipPath = unzipPath;
        }

        /** Two templates are the same when they point at the same zip. */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Template)) {
                return false;
            }
            Template other = (Template) o;
            return template != null && template.equals(other.template);
        }

        @Override
        public int hashCode() {
            return template == null ? 0 : template.hashCode();
        }
    }
}
