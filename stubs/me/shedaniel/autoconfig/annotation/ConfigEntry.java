// Stand-in for AutoConfig's @ConfigEntry annotations, which only shape the settings screen.
package me.shedaniel.autoconfig.annotation;

/**
 * Lacks the runtime retention of AutoConfig's annotations, so reflection cannot see these.
 */
public @interface ConfigEntry {
    @interface BoundedDiscrete {
        long min() default 0;

        long max();
    }

    @interface Category {
        String value();
    }

    @interface Gui {
        @interface Tooltip {
            int count() default 1;
        }

        @interface CollapsibleObject {
            boolean startExpanded() default false;
        }

        @interface EnumHandler {
            EnumDisplayOption option() default EnumDisplayOption.DROPDOWN;

            enum EnumDisplayOption {
                DROPDOWN, BUTTON
            }
        }
    }
}
