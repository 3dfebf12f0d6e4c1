// Stand-in for the switch-button library (under its shortened name): the switch interface, whose
// nested callback hears state changes.
package f.l.a.a;

public interface c_2 {

    interface a {
        void a(boolean checked, c_2 view);
    }
}
