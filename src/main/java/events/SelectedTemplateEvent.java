package events;

import com.prisario.photoeditor.entity.TemplateBean;

/**
 * Posted when a downloaded poster template is chosen in the category sheet; the poster tool
 * applies it and the category screen closes.
 */
public class SelectedTemplateEvent {

    private final TemplateBean.Template template;

    public SelectedTemplateEvent(TemplateBean.Template template) {
        this.template = template;
    }

    public TemplateBean.Template getTemplate() {
        return template;
    }
}
