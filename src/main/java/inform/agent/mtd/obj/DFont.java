package inform.agent.mtd.obj;

/**
 * The settings of a font. No file shows its layout: it keeps the payload of its entry as it
 * came and writes it back.
 */
public class DFont extends DPropertyRaw {

    public DFont(DProperty owner, String name) {
        super(owner, name);
    }
}
