/*
 * Models a phase-locked loop and reports its gains and phase-noise terms in dB. The setters store
 * frequencies, charge-pump current, VCO gain and noise levels, and keep n, m and kd derived from
 * them. One of the two filter-design methods, or setFilter with explicit parts, then fills the
 * component values and the time constants tauZ, tau1, tau2 and cx. filtGain, openLoopGain and
 * pllGain read those constants, and the noise methods, fun and lockingData build on them. Set
 * fcomp, frf, ipeak and kvco before designing a filter, because kphi divides by n and uses kd and
 * kvco.
 */
package renriVik;

public class Pll {

    /**
     * Dividing Math.log by this gives log base 10, so 20*Math.log(x)/log10 is 20·log10(x).
     */
    private static final double log10 = Math.log(10.0);


    /**
     * n = frf/fcomp and m = fref/fcomp are recomputed whenever any of these three changes while
     * fcomp is nonzero.
     */
    protected double frf, fref, fcomp;
    protected double ipeak, kvco, kd;
    protected double n, m;
    protected double c1, c2, c3;
    protected double r1, r2;

    protected double rffc1, rfn1, rffc2, rfn2;
    protected double reffc1, refn1;
    protected double ileak, tau, ineff;
    protected double rfdivn, refdivn, pfdn;

    /**
     * cx is the total capacitance c1+c2+c3, and the time constants are those of the transfer
     * function noted in the filter-design methods.
     */
    protected double cx, tauZ, tau1, tau2;


    public void set_frf(double f) {frf = f; if(fcomp != 0) n = frf/fcomp;}

    public void set_fref(double f) {fref = f; if(fcomp != 0) m = fref/fcomp;}

    /**
     * A zero value is ignored, so n and m never divide by zero; frf or fref set earlier are
     * converted here.
     */
    public void set_fcomp(double f) {if(f!=0) {fcomp = f; n = frf/fcomp; m = fref/fcomp;}}

    /**
     * kd is kept in step with ipeak, e.g. ipeak 5E-3 gives kd ≈ 7.96E-4.
     */
    public void set_ipeak(double i) {ipeak = i; kd = ipeak/(2.0*Math.PI);}

    public void set_kvco(double kv) {kvco = kv;}

    public void set_rf_vco_noise(double fc1, double n1, double fc2) {
        // rfn2 extrapolates rfn1 from rffc1 to rffc2 at -20 dB/decade, e.g. fc1=1E3, fc2=1E5,
        // n1=-80 gives rfn2=-120.
        rffc1 = fc1; rfn1 = n1; rffc2 = fc2; rfn2 = rfn1-20.0*Math.log(rffc2/rffc1)/log10;
    }

    public void set_ref_vco_noise(double fc1, double n1) {reffc1 = fc1; refn1 = n1;}

    public void set_ileak(double i) {ileak = i;}

    public void set_tau(double t) {tau = t;}

    public void set_ineff(double i) {ineff = i;}

    public void set_rfdivn(double d) {rfdivn = d;}

    public void set_refdivn(double d) {refdivn = d;}

    public void set_pfdn(double p) {pfdn = p;}

    public void calculate_3rd_order_filter(double fc, double q, double gamma) {
        // With q=1 this is fc/tan(π/8) ≈ 2.414·fc; gamma then splits wcc into two pole frequencies
        // (1∓gamma)·wcc.
        double wcc = fc/Math.tan(0.5*Math.atan(1.0/q));
        double wc2 = (1.0-gamma)*wcc;
        double wc3 = (1.0+gamma)*wcc;
        double kphi = kd*kvco/(2.0*Math.PI*n*fc*fc);
        double x = fc/wc2;
        double y = fc/wc3;
        cx = kphi*Math.sqrt((1.0+q*q)/((1.0+x*x)*(1.0+y*y)));

        double x2 = fc/wcc;
        double s0 = 2.0*Math.pow(x2,3)/q-(1.0-gamma*gamma)*Math.pow(x2,2);
        double s1 = -2.0*(1.0-gamma*gamma)*x2*x2;
        double s2 = Math.pow((1.0-gamma*gamma)*q,2);
        // c2 is cx times the root of s2·x²+s1·x+s0=0 taken with the plus sign.
        c2 = cx*(-s1+Math.sqrt(s1*s1-4.0*s2*s0))/(2.0*s2);

        double wn = fc/q;
        double a1 = wn/wcc;
        double a2 = (1.0-gamma*gamma);
        c1 = (a1-2.0+a2/a1)/(a2/(cx*a1)-a1/c2);
        // c3 takes the remainder, so c1+c2+c3 equals cx exactly as setFilter assumes.
        c3 = cx-c2-c1;

        r1 = 1.0/(2.0*Math.PI*wn*c1);
        r2 = wn*cx/(c2*c3*wcc*wcc*(1.0-gamma*gamma))/(2.0*Math.PI);

        // f&lt(s) = i/(s*cx)* {1+s*tauZ}/{(1-s*tau2)*{1-s*tau2} + s*tau1}
        tauZ = r1*c1;
        tau1 = (r2*c1*c3+r1*c1*c3+r2*c2*c3+r1*c1*c2)/cx;
        tau2 = Math.sqrt(r1*c1*r2*c2*c3/cx);
    }

    public void calculate_2nd_order_filter(double fc, double q) {
        // q serves here as the ratio; c2 = cx/q² and c1 = cx-c2, e.g. q=2 gives c2=cx/4, c1=3cx/4.
        double wcc = fc*q;
        double kphi = kd*kvco*q/(2.0*Math.PI*n*fc*fc);
        cx = kphi;
        c2 = kphi/(q*q);  // c2 = cx/q^2

        double wn = fc/q;
        c1 = kphi-c2;

        r1 = 1.0/(2.0*Math.PI*wn*c1);
        r2 = 0.0;
        c3 = 0.0;

        // f&lt(s) = i/(s*cx)* {1+s*tauZ}/{1-s*tau2 + s*tau1}
        tauZ = r1*c1;
        tau1 = r1*c1*c2/cx;
        // A tiny nonzero tau2, the same value setFilter substitutes for a zero product.
        tau2 = 1E-10;
    }

    public void setFilter(double r1,double c1,double c2,double r2,double c3) {
        this.r1=r1;
        this.c1=c1;
        this.c2=c2;
        this.r2=r2;
        this.c3=c3;
        // Unlike the design methods, cx is derived from the given parts here.
        cx = this.c1+this.c2+this.c3;
        tauZ = this.r1*this.c1;
        tau1 = (this.r2*this.c1*this.c3+this.r1*this.c1*this.c3+
                this.r2*this.c2*this.c3+this.r1*this.c1*this.c2)/cx;
        // tau2 is zero whenever r2 or c3 is zero, as in a second-order filter; 1E-10 replaces it.
        if(tau1==0.0) tau1=1E-10;
        tau2 = Math.sqrt(this.r1*this.c1*this.r2*this.c2*this.c3/cx);
        if(tau2==0.0) tau2=1E-10;
    }


    public double get_n() {return n;}
    public double get_m() {return m;}
    public double get_kd() {return kd;}
    public double get_c1() {return c1;}
    public double get_c2() {return c2;}
    public double get_c3() {return c3;}
    public double get_r1() {return r1;}
    public double get_r2() {return r2;}
    public double get_rfn2() {return rfn2;}


    public double brkthru() {
        // Leakage and a term in ipeak·fcomp²·tau² are added root-sum-square, divided by kd and
        // scaled by the closed-loop gain at fcomp.
        return 20.0*Math.log(Math.sqrt(ileak*ileak+Math.pow(2.0*Math.PI*ipeak*fcomp*fcomp*tau*tau,2.0))/kd*pllGain(fcomp))/log10;
    }

    public double pncCp(double frq,boolean fracN) {
        return 20.0*Math.log(ineff*pllGain(frq)/kd)/log10-3.0;  // sssb factor
    }

    public double pncRf(double frq) {
        double alpha = 30.0, beta = 20.0;

        // Piecewise VCO noise: 30 dB/decade above rfn1 below rffc1, 20 dB/decade from rfn2 up to
        // rffc2, then flat; both pieces meet at rffc1 because of how rfn2 is set.
        double pn = frq<rffc1 ? rfn1+alpha*Math.log(rffc1/frq)/log10
                        : frq<rffc2 ? rfn2+beta*Math.log(rffc2/frq)/log10
                        : rfn2;
        // VCO noise is shaped by the closed-loop gain over n times the open-loop gain.
        return pn+20.0*Math.log(pllGain(frq)/openLoopGain(frq)/n)/log10;
    }

    public double pncRef(double frq) {
        double mn = fref/fcomp;

        // Reference noise rises 20 dB/decade below reffc1 and is flat above.
        double pn = frq<reffc1 ? refn1+20.0*Math.log(reffc1/frq)/log10 : refn1;
        return pn+20.0*Math.log(pllGain(frq)/mn)/log10;
    }

    public double pncR1(double frq) {
        double a = 1.656E-20*r1;  // 4kT*R
        double w = 2*Math.PI*frq;
        double b = Math.pow(w*c1,2)/(1+Math.pow(w*r1*c1,2));
        double gain = pllGain(frq);
        // 10·log because a·b is a power; /2 matches the 3 dB subtracted by the other
        // contributions.
        return 10.0*Math.log(a*b/(kd*kd)*(gain*gain)/2.0)/log10;
    }

    public double pncR2(double frq) {
        // With r2 = 0, as after the second-order design, a is 0 and the result is -Infinity.
        double a = 1.656E-20*r2;
        double w = 2*Math.PI*frq;
        double x = w*w*r1*c1*c2;
        double y = (c1+c2)*w;
        double b = Math.pow(x,2)+Math.pow(y,2);
        double d = 1+Math.pow(w*r1*c1,2);
        double gain = pllGain(frq);
        return 10.0*Math.log(a*b/d/(kd*kd)*(gain*gain)/2.0)/log10;
    }

    public double pncMisc(double frq) {
        // The three floors are summed as linear powers, e.g. three equal values give that value
        // plus about 4.77 dB.
        double b = (Math.pow(10.0,rfdivn/10.0)+Math.pow(10.0,refdivn/10.0)+Math.pow(10.0,pfdn/10.0));
        double gain = pllGain(frq);
        return 10.0*Math.log(b*gain*gain)/log10;
    }

    public double pncQuant(double frq,double percent) {
        double a = fcomp, b = percent*fcomp;
        // b²/12 is the variance of a uniform error spanning b = percent·fcomp.
        double jitt = Math.sqrt(b*b/12.0*2.0/a);
        double gain = pllGain(frq);
        double c = 2.0*Math.PI*frq/a;
        // x and y are the real and imaginary parts of (1-e^{-jc})², a second-order difference at
        // rate fcomp.
        double x = 1.0-2.0*Math.cos(c)+Math.cos(c)*Math.cos(c)-Math.sin(c)*Math.sin(c);
        double y = 2.0*Math.sin(c)*(1.0-Math.cos(c));
        c = Math.PI*frq/a;
        // sin(c) is zero at frq = 0 and at multiples of fcomp, making f infinite there.
        double f = Math.abs(Math.PI/a/Math.sin(c));
        return 20.0/log10*Math.log(Math.sqrt(x*x+y*y)*jitt*gain/n*f)-3.0;  // sssb factor
    }

    public double openLoopGain(double freq) {
        return kd*kvco*filtGain(freq)/n/freq;
    }

    public double filtGain(double freq) {
        double w = Math.PI*2.0*freq;
        // Magnitude of (1+jwτZ)/((1-w²τ2²)+jwτ1); 1/(w·cx) is the integrating capacitor.
        double b = Math.sqrt((1.0+w*tauZ*w*tauZ)/
                             ((1.0-w*tau2*w*tau2)*
                              (1.0-w*tau2*w*tau2)+
                              w*tau1*w*tau1));
        return b/w/cx;
    }


  public double openLoopPhase(double freq){
    double w=2.0*Math.PI*freq;
    return (-Math.PI+Math.atan(w*tauZ)-Math.atan(w*tau1/(1.0-w*tau2*w*tau2)))*180.0/Math.PI;
  }


  public double pllGain(double freq){
    double w=2.0*Math.PI*freq;
    // a·sqrt(b) equals openLoopGain(freq), because w·freq = w²/2π.
    double a=kd*kvco/n/w/freq/cx;
    double b=(1.0+w*tauZ*w*tauZ)/((1.0-w*tau2*w*tau2)*(1.0-w*tau2*w*tau2)+w*tau1*w*tau1);
    b=a*Math.sqrt(b);
    // x and y are the real and imaginary parts of the open-loop gain G; the return is n·|G|/|1+G|.
    double x=-a*(1.0-w*tau2*w*tau2+w*tauZ*w*tau1)/((1.0-w*tau2*w*tau2)*(1.0-w*tau2*w*tau2)+w*tau1*w*tau1);
    double y=-a*(-w*tau1+w*tauZ*(1.0-w*tau2*w*tau2))/((1.0-w*tau2*w*tau2)*(1.0-w*tau2*w*tau2)+w*tau1*w*tau1);
    return b*n/Math.sqrt((1.0+x)*(1.0+x)+y*y);  // closed loop gain
  }


  // iterates towards the frequency where the open loop gain is 0 dB
  public double fun(){
    // Starting guess: the crossover with b taken as 1, where kd·kvco/(2π·n·cx·f²) = 1.
    double freq=Math.sqrt(kd*kvco/2.0/Math.PI/n/cx);

    double db=10.0*Math.log(freq)/log10;
    double db_ol=10.0*Math.log(openLoopGain(freq))/log10;
    double gain=freq;
    int cnt=0;

    while(Math.abs(db_ol)>0.001){
        // Stepping by db_ol/1.5 on the 10·log scale moves toward 0 dB, e.g. db_ol=+3 raises the
        // frequency by about 10^0.2.
        gain=Math.pow(10.0,(db+db_ol/1.5)/10.0);
        db_ol=10.0*Math.log(openLoopGain(gain))/log10;  //open loop dB
        db=10.0*Math.log(gain)/log10;
        cnt++;
        // After more than 1000 steps without converging, NaN is returned.
        if(cnt>1000){
            gain = Double.NaN;
            break;
        }
    }
    return gain;
  }

  public double[][] lockingData(double fjump,double phase,double minFreq){
    // One sample per comparison period alpha, covering 50/minFreq seconds; iter below 1 makes
    // yd[0] throw.
    int iter=(int) (fcomp/minFreq*50.0);
    int imax=iter;
    double alpha=1.0/fcomp;
    double beta=phase*n;
    double kk=kd*kvco/cx*Math.PI*2.0;

    double a_array[] = new double [4];
    // Weights of the four state terms: constant, ramp, and decays with tau1 and tau2; lambda1 and
    // lambda2 are their per-period decay factors.
    a_array[0]=kk;
    a_array[1]=(tauZ-tau1-tau2)*kk;
    a_array[2]=kk*tau1*(tau1-tauZ)/(tau1-tau2);
    a_array[3]=kk*tau2*(tau2-tauZ)/(tau2-tau1);
    double lambda1 = Math.exp(-alpha/tau1);
    double lambda2 = Math.exp(-alpha/tau2);

    double q_array[]=new double[4];
    double c[]=new double [4];
    // The initial state encodes the frequency jump and the phase offset.
    c[0]=-beta/kk+a_array[1]/kk/kk*2.0*Math.PI*fjump;
    c[1]=-Math.PI*2.0*fjump/kk;
    c[2]=0.0;
    c[3]=0.0;
    double p_array[]=new double[4];

    double s=0.0;
    double yold=-n*phase;
    double[] yd=new double[iter];
    double[] t=new double[iter];
    yd[0]=fjump;
    t[0]=0.0;
    // step the loop filter state one comparison period at a time
    for (int j=0;j<iter-1;j++) {
      double c0=(s-yold/n);
      // A phase error beyond ±2π is clamped and s shifts by one cycle, printing its new value.
      if(c0<=-Math.PI*2.0) {c0=-Math.PI*2.0; s=s+Math.PI*2.0; System.out.println(s);}
      else if(c0>= Math.PI*2.0) {c0=Math.PI*2.0; s=s-Math.PI*2.0; System.out.println(s);}
      // State increments produced by one charge-pump pulse whose width grows with |c0|.
      p_array[0] = c0*alpha*alpha*(1.0-Math.abs(c0)/4.0/Math.PI);
      p_array[1] = c0*alpha;
      if(c0<=0.0){
        p_array[2] = -2.0*Math.PI*tau1*lambda1*(Math.exp(Math.abs(c0)*alpha/tau1/2.0/Math.PI)-1.0);
        p_array[3] = -2.0*Math.PI*tau2*lambda2*(Math.exp(Math.abs(c0)*alpha/tau2/2.0/Math.PI)-1.0);
      }
      else{
        p_array[2] = 2.0*Math.PI*tau1*lambda1*(Math.exp(Math.abs(c0)*alpha/tau1/2.0/Math.PI)-1.0);
        p_array[3] = 2.0*Math.PI*tau2*lambda2*(Math.exp(Math.abs(c0)*alpha/tau2/2.0/Math.PI)-1.0);
      }
      for (int i=0;i<4;i++)
        q_array[i]=c[i];
      // The ramp term feeds the constant term over one period, and the decaying terms are scaled
      // by lambda.
      c[0] = q_array[0]+alpha*q_array[1]+p_array[0];
      c[1] = q_array[1]+p_array[1];
      c[2]=lambda1*q_array[2]+p_array[2];
      c[3]=lambda2*q_array[3]+p_array[3];
      double sum=0.0;
      for (int i=0;i<4;i++)
        sum+=a_array[i]*c[i];
      // Frequency deviation from the change in phase across one period.
      yd[j+1] = (sum-yold)/2.0/Math.PI/alpha;
      t[j+1] = (j+1)*alpha;
      // Stops once two successive samples fall below fjump/1E7. imax = j+2 keeps indices 0..j+1.
      if(Math.abs(yd[j+1])+Math.abs(yd[j])<Math.abs(fjump/1E7)) {
        imax=j+2;
        break;
      }
      yold=sum;
    }

    // The output is trimmed to imax: row 0 holds times and row 1 holds the absolute deviation.
    double[][] data_array1 = new double[2][imax];

    for (int i=0;i<imax;i++){
        data_array1[0][i] = t[i];
        data_array1[1][i] = Math.abs(yd[i]);
    }
    return data_array1;
  }


}
